// Stand-in for the base game's player abilities (flying, creative building, speeds) (host class, not rebuilt).
package app.core;

public class PlayerAbilities {
    public boolean invulnerable;
    public boolean flying;
    public boolean mayfly;
    public boolean instabuild;
    public boolean mayBuild = true;
    private float flyingSpeed = 0.05F;
    private float walkingSpeed = 0.1F;

    public static boolean isInstabuild(PlayerAbilities abilities) {
        return abilities.instabuild;
    }

    public static boolean isFlying(PlayerAbilities abilities) {
        return abilities.flying;
    }

    public static void setFlying(PlayerAbilities abilities, boolean flying) {
        abilities.flying = flying;
    }

    public static boolean isMayBuild(PlayerAbilities abilities) {
        return abilities.mayBuild;
    }

    public static boolean isMayFly(PlayerAbilities abilities) {
        return abilities.mayfly;
    }

    public static boolean mayFly(PlayerAbilities abilities) {
        return abilities.mayfly;
    }

    public static boolean isInvulnerable(PlayerAbilities abilities) {
        return abilities.invulnerable;
    }

    public float getFlyingSpeed() {
        return this.flyingSpeed;
    }

    public float getFlySpeed() {
        return this.flyingSpeed;
    }

    public void setFlyingSpeed(float speed) {
        this.flyingSpeed = speed;
    }

    public float getWalkSpeed() {
        return this.walkingSpeed;
    }

    public void setWalkingSpeed(float speed) {
        this.walkingSpeed = speed;
    }

    public void addSaveData(NbtCompound tag) {
    }

    public void loadSaveData(NbtCompound tag) {
    }
}
