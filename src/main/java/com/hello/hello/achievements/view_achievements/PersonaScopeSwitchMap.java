/*
 * Gives each PersonaScope constant a fixed case number by its ordinal: MY_PERSONA is 1, BASE is 2
 * and ALL is 3, while any other constant's slot stays 0.
 */
package com.hello.hello.achievements.view_achievements;

public final class PersonaScopeSwitchMap {
    public static final int[] $SwitchMap$com$hello$hello$enums$PersonaScope = new int[com.hello.hello.enums.PersonaScope.values().length];

    static {
        $SwitchMap$com$hello$hello$enums$PersonaScope[com.hello.hello.enums.PersonaScope.MY_PERSONA.ordinal()] = 1;
        $SwitchMap$com$hello$hello$enums$PersonaScope[com.hello.hello.enums.PersonaScope.BASE.ordinal()] = 2;
        $SwitchMap$com$hello$hello$enums$PersonaScope[com.hello.hello.enums.PersonaScope.ALL.ordinal()] = 3;
    }
}
