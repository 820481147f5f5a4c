// Stand-in for the base game's spellcasting illager base (a raider that casts spells through goals) (host class, not rebuilt).
package app.core;

public abstract class SpellcasterIllager extends AbstractIllager {
    /**
     * Nothing in this stub counts this down, and it is all that isCastingSpell reads; the base
     * game reads the synced spell on the client side.
     */
    protected int spellCastingTickCount;

    protected SpellcasterIllager(EntityType<? extends SpellcasterIllager> type, Level level) {
        super(type, level);
    }

    public boolean isCastingSpell() {
        return this.spellCastingTickCount > 0;
    }

    /**
     * This stub sets nothing; the base game stores the spell in the entity's synced data.
     */
    public void setIsCastingSpell(Spell spell) {
    }

    protected int getSpellCastingTime() {
        return this.spellCastingTickCount;
    }

    protected abstract IdentifierHolder getCastingSoundEvent();

    public enum Spell {
        NONE,
        SUMMON_VEX,
        FANGS,
        WOLOLO,
        DISAPPEAR,
        BLINDNESS
    }

    protected class CastingSpellGoal extends Goal {
        public CastingSpellGoal() {
        }

        @Override
        public boolean canUse() {
            return SpellcasterIllager.this.getSpellCastingTime() > 0;
        }

        @Override
        public void start() {
            super.start();
        }

        @Override
        public void stop() {
            super.stop();
            SpellcasterIllager.this.setIsCastingSpell(Spell.NONE);
        }
    }

    protected abstract class UseSpellGoal extends Goal {
        protected int attackWarmupDelay;
        protected int nextAttackTickCount;

        public static int getAttackWarmupDelay(UseSpellGoal goal) {
            return goal.attackWarmupDelay;
        }

        public static int getNextAttackTickCount(UseSpellGoal goal) {
            return goal.nextAttackTickCount;
        }

        @Override
        public boolean canUse() {
            // Unlike the base game, this does not also wait until the mob's tick count reaches
            // nextAttackTickCount.
            return SpellcasterIllager.this.getTarget() != null && !SpellcasterIllager.this.isCastingSpell();
        }

        @Override
        public boolean canContinueToUse() {
            return SpellcasterIllager.this.getTarget() != null && this.attackWarmupDelay > 0;
        }

        @Override
        public void start() {
            this.attackWarmupDelay = this.getCastWarmupTime();
            SpellcasterIllager.this.spellCastingTickCount = this.getCastingTime();
            this.nextAttackTickCount = Entity2.getTickCount(SpellcasterIllager.this) + this.getCastingInterval();
            SpellcasterIllager.this.setIsCastingSpell(this.getSpell());
        }

        @Override
        public void tick() {
            --this.attackWarmupDelay;
            if (this.attackWarmupDelay == 0) {
                this.performSpellCasting();
            }
        }

        protected abstract void performSpellCasting();

        protected int getCastWarmupTime() {
            return 20;
        }

        protected abstract int getCastingTime();

        protected abstract int getCastingInterval();

        protected abstract IdentifierHolder getSpellPrepareSound();

        protected abstract Spell getSpell();
    }

}
