package com.hello.hello.enums;

import java.util.Comparator;

final class LanguageNameComparator implements Comparator<Language> {
    @Override
    public int compare(Language lhs, Language rhs) {
        int res;

        // English always sorts first; the rest are ordered by localized name.
        if (lhs == Language.ENGLISH && lhs != rhs) {
            res = -1;
        } else if (rhs == Language.ENGLISH && lhs != rhs) {
            res = 1;
        } else {
            // String.compareTo orders by UTF-16 code units, not by locale collation.
            res = lhs.getLocalizedName().compareTo(rhs.getLocalizedName());
        }
        return res;
    }
}
