package com.raltarix.skill;

import com.raltarix.RaltaRix;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.function.IntPredicate;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/** Tiny server-tick scheduler for delayed and repeating skill effects. */
public final class SkillScheduler {
    private SkillScheduler() {
    }

    /**
     * state[0] counts down to the next run; state[1] is the step count passed to step.
     */
    private record Task(IntPredicate step, int interval, int[] state) {
    } // state = ticks remaining, step counter

    private static final List<Task> TASKS = new ArrayList<>();
    private static final List<Task> PENDING = new ArrayList<>();

    public static void register(IEventBus bus) {
        bus.addListener(SkillScheduler::tick);
    }

    /** Runs {@code r} once after {@code delayTicks}. */
    public static void later(int delayTicks, Runnable r) {
        // Interval 0 together with returning false means the task is removed after its single run.
        PENDING.add(new Task(i -> {
            r.run();
            return false;
        }, 0, new int[]{Math.max(1, delayTicks), 0}));
    }

    /**
     * Runs {@code step(count)} after {@code delayTicks}, then every {@code interval} ticks for as
     * long as it returns true.
     */
    public static void repeat(int delayTicks, int interval, IntPredicate step) {
        PENDING.add(new Task(step, Math.max(1, interval), new int[]{Math.max(1, delayTicks), 0}));
    }

    private static void tick(ServerTickEvent.Post event) {
        // New tasks go to PENDING first, so scheduling from inside a step never modifies TASKS
        // during iteration; they start on the next tick.
        TASKS.addAll(PENDING);
        PENDING.clear();
        Iterator<Task> it = TASKS.iterator();
        while (it.hasNext()) {
            Task t = it.next();
            // Pre-decrement: a delay of 1 fires on the first tick after scheduling.
            if (--t.state()[0] > 0) {
                continue;
            }
            boolean again;
            try {
                again = t.step().test(t.state()[1]++);
            } catch (RuntimeException e) {
                RaltaRix.LOGGER.error("A scheduled skill step failed and was dropped", e);
                again = false;
            }
            if (again && t.interval() > 0) {
                t.state()[0] = t.interval();
            } else {
                it.remove();
            }
        }
    }
}
