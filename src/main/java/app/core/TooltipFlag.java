/*
 * One boolean query, isAdvanced, implemented by Mode: NORMAL answers false and ADVANCED answers
 * true.
 */
package app.core;

public interface TooltipFlag {

    boolean isAdvanced();

    enum Mode implements TooltipFlag {

        NORMAL(false),
        ADVANCED(true);

        private final boolean advanced;

        Mode(boolean advanced) {
            this.advanced = advanced;
        }

        @Override
        public boolean isAdvanced() {
            return this.advanced;
        }

    }

}
