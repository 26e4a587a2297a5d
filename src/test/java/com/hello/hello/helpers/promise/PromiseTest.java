/*
 * A fault thrown inside one step of a then/flatMap chain is expected to skip every later step and
 * reach the chain's last promise unchanged. Callbacks bound to a PromiseScope are expected to wait
 * while it is paused and never fire once it is forgotten. Each test wires its chain or binding
 * before resolving the source, so every callback is in place when the value arrives.
 */
package com.hello.hello.helpers.promise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules every sync call and screen rests on: faults skip the rest of a chain, scopes hold and drop callbacks. */
@RunWith(RobolectricTestRunner.class)
public class PromiseTest {

    @Test
    public void faultSkipsLaterStepsAndReachesTheEnd() {
        Fault fault = new Fault("server said no");
        List<String> ran = new ArrayList<>();
        Promise<Integer> start = new Promise<>();
        Promise<String> end = start
                .then(n -> { ran.add("then"); if (n > 1) throw fault; return n; })
                .flatMap(n -> { ran.add("flatMap"); return Promise.resolved("x" + n); })
                .then(s -> { ran.add("last"); return s; });

        // Resolving with 2 makes the first step see n > 1 and throw, so neither flatMap nor the
        // last then runs, and ran ends as just "then".
        start.resolve(2);

        // assertSame requires the very Fault instance thrown in the first step, not merely an
        // equal one.
        assertSame(fault, end.getFault());
        assertEquals(List.of("then"), ran);
    }

    @Test
    public void pausedScopeHoldsCallbacksAndForgottenScopeDropsThem() {
        Promise.PromiseScope scope = new Promise.PromiseScope();
        Promise<String> source = new Promise<>();
        List<String> seen = new ArrayList<>();
        source.bindTo(scope).addSuccessCallback(seen::add);

        scope.pause();
        source.resolve("done");
        assertTrue(seen.isEmpty());
        scope.resume();
        assertEquals(List.of("done"), seen);

        Promise<String> late = new Promise<>();
        late.bindTo(scope).addSuccessCallback(seen::add);
        // forget comes before late is resolved, so the callback bound to the same scope must never
        // run, and seen keeps only "done".
        scope.forget();
        late.resolve("after");
        assertEquals(List.of("done"), seen);
    }
}
