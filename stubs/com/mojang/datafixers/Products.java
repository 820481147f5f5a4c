// Replacement for DataFixerUpper's com.mojang.datafixers.Products: groups of boxed fields (record fields, data results) that apply(...) combines into one box through an Applicative.
package com.mojang.datafixers;

import com.mojang.datafixers.kinds.App;
import com.mojang.datafixers.kinds.Applicative;
import com.mojang.datafixers.util.Function3;
import com.mojang.datafixers.util.Function4;
import com.mojang.datafixers.util.Function5;
import com.mojang.datafixers.util.Function6;
import com.mojang.datafixers.util.Function7;
import com.mojang.datafixers.util.Function8;

import java.util.function.BiFunction;
import java.util.function.Function;

/**
 * Groups of one to eight boxes, where DataFixerUpper goes up to sixteen. Each apply curries the
 * function, lifts it into the box with point or map, and feeds the fields left to right with one
 * ap per field. DataFixerUpper instead calls the instance's ap2, ap3 and higher methods for two or
 * more fields, so any multi-field combining an instance defines is not used here.
 */
public interface Products {
    final class P1<F, T1> {
        private final App<F, T1> t1;

        public P1(App<F, T1> t1) {
            this.t1 = t1;
        }

        public <T2> P2<F, T1, T2> and(App<F, T2> t2) {
            return new P2<>(t1, t2);
        }

        public <R> App<F, R> apply(Applicative<F> inst, Function<? super T1, ? extends R> f) {
            App<F, Function<T1, R>> c = inst.point(a1 -> f.apply(a1));
            return inst.ap(c, t1);
        }
    }

    final class P2<F, T1, T2> {
        private final App<F, T1> t1;
        private final App<F, T2> t2;

        public P2(App<F, T1> t1, App<F, T2> t2) {
            this.t1 = t1;
            this.t2 = t2;
        }

        public <T3> P3<F, T1, T2, T3> and(App<F, T3> t3) {
            return new P3<>(t1, t2, t3);
        }

        public <T3, T4> P4<F, T1, T2, T3, T4> and(P2<F, T3, T4> o) {
            return new P4<>(t1, t2, o.t1, o.t2);
        }

        public <R> App<F, R> apply(Applicative<F> inst, BiFunction<? super T1, ? super T2, ? extends R> f) {
            return apply(inst, inst.point(f));
        }

        public <R> App<F, R> apply(Applicative<F> inst, App<F, ? extends BiFunction<? super T1, ? super T2, ? extends R>> f) {
            App<F, Function<T1, Function<T2, R>>> c = inst.map(g -> a1 -> a2 -> g.apply(a1, a2), f);
            return inst.ap(inst.ap(c, t1), t2);
        }
    }

    final class P3<F, T1, T2, T3> {
        private final App<F, T1> t1;
        private final App<F, T2> t2;
        private final App<F, T3> t3;

        public P3(App<F, T1> t1, App<F, T2> t2, App<F, T3> t3) {
            this.t1 = t1;
            this.t2 = t2;
            this.t3 = t3;
        }

        public <T4> P4<F, T1, T2, T3, T4> and(App<F, T4> t4) {
            return new P4<>(t1, t2, t3, t4);
        }

        public <T4, T5> P5<F, T1, T2, T3, T4, T5> and(P2<F, T4, T5> o) {
            return new P5<>(t1, t2, t3, o.t1, o.t2);
        }

        public <T4, T5, T6, T7> P7<F, T1, T2, T3, T4, T5, T6, T7> and(P4<F, T4, T5, T6, T7> o) {
            return new P7<>(t1, t2, t3, o.t1, o.t2, o.t3, o.t4);
        }

        public <T4, T5, T6, T7, T8> P8<F, T1, T2, T3, T4, T5, T6, T7, T8> and(P5<F, T4, T5, T6, T7, T8> o) {
            return new P8<>(t1, t2, t3, o.t1, o.t2, o.t3, o.t4, o.t5);
        }

        public <R> App<F, R> apply(Applicative<F> inst, Function3<? super T1, ? super T2, ? super T3, ? extends R> f) {
            App<F, Function<T1, Function<T2, Function<T3, R>>>> c = inst.point(a1 -> a2 -> a3 -> f.apply(a1, a2, a3));
            return inst.ap(inst.ap(inst.ap(c, t1), t2), t3);
        }
    }

    final class P4<F, T1, T2, T3, T4> {
        private final App<F, T1> t1;
        private final App<F, T2> t2;
        private final App<F, T3> t3;
        private final App<F, T4> t4;

        public P4(App<F, T1> t1, App<F, T2> t2, App<F, T3> t3, App<F, T4> t4) {
            this.t1 = t1;
            this.t2 = t2;
            this.t3 = t3;
            this.t4 = t4;
        }

        public <R> App<F, R> apply(Applicative<F> inst, Function4<? super T1, ? super T2, ? super T3, ? super T4, ? extends R> f) {
            App<F, Function<T1, Function<T2, Function<T3, Function<T4, R>>>>> c = inst.point(a1 -> a2 -> a3 -> a4 -> f.apply(a1, a2, a3, a4));
            return inst.ap(inst.ap(inst.ap(inst.ap(c, t1), t2), t3), t4);
        }

        public <R> App<F, R> apply(Applicative<F> inst, App<F, Function4<T1, T2, T3, T4, R>> f) {
            App<F, Function<T1, Function<T2, Function<T3, Function<T4, R>>>>> c = inst.map(g -> a1 -> a2 -> a3 -> a4 -> g.apply(a1, a2, a3, a4), f);
            return inst.ap(inst.ap(inst.ap(inst.ap(c, t1), t2), t3), t4);
        }
    }

    final class P5<F, T1, T2, T3, T4, T5> {
        private final App<F, T1> t1;
        private final App<F, T2> t2;
        private final App<F, T3> t3;
        private final App<F, T4> t4;
        private final App<F, T5> t5;

        public P5(App<F, T1> t1, App<F, T2> t2, App<F, T3> t3, App<F, T4> t4, App<F, T5> t5) {
            this.t1 = t1;
            this.t2 = t2;
            this.t3 = t3;
            this.t4 = t4;
            this.t5 = t5;
        }

        public <R> App<F, R> apply(Applicative<F> inst, Function5<? super T1, ? super T2, ? super T3, ? super T4, ? super T5, ? extends R> f) {
            App<F, Function<T1, Function<T2, Function<T3, Function<T4, Function<T5, R>>>>>> c = inst.point(a1 -> a2 -> a3 -> a4 -> a5 -> f.apply(a1, a2, a3, a4, a5));
            return inst.ap(inst.ap(inst.ap(inst.ap(inst.ap(c, t1), t2), t3), t4), t5);
        }
    }

    final class P6<F, T1, T2, T3, T4, T5, T6> {
        private final App<F, T1> t1;
        private final App<F, T2> t2;
        private final App<F, T3> t3;
        private final App<F, T4> t4;
        private final App<F, T5> t5;
        private final App<F, T6> t6;

        public P6(App<F, T1> t1, App<F, T2> t2, App<F, T3> t3, App<F, T4> t4, App<F, T5> t5, App<F, T6> t6) {
            this.t1 = t1;
            this.t2 = t2;
            this.t3 = t3;
            this.t4 = t4;
            this.t5 = t5;
            this.t6 = t6;
        }

        public <R> App<F, R> apply(Applicative<F> inst, Function6<? super T1, ? super T2, ? super T3, ? super T4, ? super T5, ? super T6, ? extends R> f) {
            App<F, Function<T1, Function<T2, Function<T3, Function<T4, Function<T5, Function<T6, R>>>>>>> c = inst.point(a1 -> a2 -> a3 -> a4 -> a5 -> a6 -> f.apply(a1, a2, a3, a4, a5, a6));
            return inst.ap(inst.ap(inst.ap(inst.ap(inst.ap(inst.ap(c, t1), t2), t3), t4), t5), t6);
        }
    }

    final class P7<F, T1, T2, T3, T4, T5, T6, T7> {
        private final App<F, T1> t1;
        private final App<F, T2> t2;
        private final App<F, T3> t3;
        private final App<F, T4> t4;
        private final App<F, T5> t5;
        private final App<F, T6> t6;
        private final App<F, T7> t7;

        public P7(App<F, T1> t1, App<F, T2> t2, App<F, T3> t3, App<F, T4> t4, App<F, T5> t5, App<F, T6> t6, App<F, T7> t7) {
            this.t1 = t1;
            this.t2 = t2;
            this.t3 = t3;
            this.t4 = t4;
            this.t5 = t5;
            this.t6 = t6;
            this.t7 = t7;
        }

        public <R> App<F, R> apply(Applicative<F> inst, Function7<? super T1, ? super T2, ? super T3, ? super T4, ? super T5, ? super T6, ? super T7, ? extends R> f) {
            App<F, Function<T1, Function<T2, Function<T3, Function<T4, Function<T5, Function<T6, Function<T7, R>>>>>>>> c = inst.point(a1 -> a2 -> a3 -> a4 -> a5 -> a6 -> a7 -> f.apply(a1, a2, a3, a4, a5, a6, a7));
            return inst.ap(inst.ap(inst.ap(inst.ap(inst.ap(inst.ap(inst.ap(c, t1), t2), t3), t4), t5), t6), t7);
        }
    }

    final class P8<F, T1, T2, T3, T4, T5, T6, T7, T8> {
        private final App<F, T1> t1;
        private final App<F, T2> t2;
        private final App<F, T3> t3;
        private final App<F, T4> t4;
        private final App<F, T5> t5;
        private final App<F, T6> t6;
        private final App<F, T7> t7;
        private final App<F, T8> t8;

        public P8(App<F, T1> t1, App<F, T2> t2, App<F, T3> t3, App<F, T4> t4, App<F, T5> t5, App<F, T6> t6, App<F, T7> t7, App<F, T8> t8) {
            this.t1 = t1;
            this.t2 = t2;
            this.t3 = t3;
            this.t4 = t4;
            this.t5 = t5;
            this.t6 = t6;
            this.t7 = t7;
            this.t8 = t8;
        }

        public <R> App<F, R> apply(Applicative<F> inst, Function8<? super T1, ? super T2, ? super T3, ? super T4, ? super T5, ? super T6, ? super T7, ? super T8, ? extends R> f) {
            App<F, Function<T1, Function<T2, Function<T3, Function<T4, Function<T5, Function<T6, Function<T7, Function<T8, R>>>>>>>>> c = inst.point(a1 -> a2 -> a3 -> a4 -> a5 -> a6 -> a7 -> a8 -> f.apply(a1, a2, a3, a4, a5, a6, a7, a8));
            return inst.ap(inst.ap(inst.ap(inst.ap(inst.ap(inst.ap(inst.ap(inst.ap(c, t1), t2), t3), t4), t5), t6), t7), t8);
        }
    }
}
