/*
 * A server-side emitter that keeps a set of player listeners and sends each one an update packet
 * when a property actually changes. Each setter compares with the current value first, so setting
 * the same value again sends nothing, and notifyListeners builds one packet and sends it to every
 * listener. While disabled, listeners are still tracked but receive nothing; enabling again sends
 * each an added packet built from the state at that moment.
 */
package app.core;

import com.google.common.base.Objects;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.util.Collection;
import java.util.Collections;
import java.util.Set;
import java.util.function.Function;

public class NotifyingEmitter extends Emitter {
    /**
     * Hash set, so adding the same player twice is ignored and sends no second added packet.
     */
    private final Set<ServerPlayer> listeners = Sets.newHashSet();
    /**
     * Read-only view of listeners returned by getListeners; it reflects later changes to the set.
     */
    private final Set<ServerPlayer> listenersView = Collections.unmodifiableSet(listeners);
    private boolean enabled = true;

    public NotifyingEmitter(Component component, Emitter.Quality quality, Emitter.Shape shape) {
        super(MathHelper.nextId(), component, quality, shape);
    }

    @Override
    public void setSize(float size) {
        if (size != this.size) {
            super.setSize(size);
            this.notifyListeners(UpdatePacket::ofSize);
        }

    }

    @Override
    public void setQuality(Emitter.Quality quality) {
        if (quality != this.quality) {
            super.setQuality(quality);
            // Quality and shape share the ofType packet, so a change to either sends the same kind
            // of update.
            this.notifyListeners(UpdatePacket::ofType);
        }

    }

    @Override
    public void setShape(Emitter.Shape shape) {
        if (shape != this.shape) {
            super.setShape(shape);
            this.notifyListeners(UpdatePacket::ofType);
        }

    }

    @Override
    public Emitter setDarkenScreen(boolean darkenScreen) {
        if (darkenScreen != this.darkenScreen) {
            super.setDarkenScreen(darkenScreen);
            this.notifyListeners(UpdatePacket::ofFlags);
        }

        return this;
    }

    @Override
    public Emitter setPlayBossMusic(boolean playBossMusic) {
        if (playBossMusic != this.playBossMusic) {
            super.setPlayBossMusic(playBossMusic);
            this.notifyListeners(UpdatePacket::ofFlags);
        }

        return this;
    }

    @Override
    public Emitter setCreateFog(boolean createFog) {
        if (createFog != this.createFog) {
            super.setCreateFog(createFog);
            this.notifyListeners(UpdatePacket::ofFlags);
        }

        return this;
    }

    @Override
    public void setComponent(Component component) {
        // Guava's Objects.equal tolerates null on either side and compares with equals rather than
        // identity.
        if (!Objects.equal(component, this.component)) {
            super.setComponent(component);
            this.notifyListeners(UpdatePacket::ofComponent);
        }

    }

    private void notifyListeners(Function<Emitter, UpdatePacket> packetFunc) {
        if (this.enabled) {
            // The packet is built once and shared by all listeners.
            UpdatePacket packet = packetFunc.apply(this);

            for (ServerPlayer listener : this.listeners) {
                listener.connection.send(packet);
            }
        }

    }

    public void addListener(ServerPlayer listener) {
        // Sends the added packet only for a new listener while enabled; a listener added while
        // disabled gets it when setEnabled(true) runs.
        if (this.listeners.add(listener) && this.enabled) {
            listener.connection.send(UpdatePacket.ofAdded(this));
        }

    }

    public void removeListener(ServerPlayer listener) {
        if (this.listeners.remove(listener) && this.enabled) {
            listener.connection.send(UpdatePacket.ofRemoved(this.getId()));
        }

    }

    public void removeAllListeners() {
        if (!this.listeners.isEmpty()) {
            // iterate over a copy since removeListener modifies the set
            for (ServerPlayer listener : Lists.newArrayList(this.listeners)) {
                this.removeListener(listener);
            }
        }

    }

    public boolean isEnabled() {
        return this.enabled;
    }

    /**
     * Tells every current listener to add or remove this emitter, matching the new state.
     */
    public void setEnabled(boolean enabled) {
        if (enabled != this.enabled) {
            this.enabled = enabled;

            for (ServerPlayer listener : this.listeners) {
                listener.connection.send(enabled ? UpdatePacket.ofAdded(this) : UpdatePacket.ofRemoved(this.getId()));
            }
        }

    }

    public Collection<ServerPlayer> getListeners() {
        return this.listenersView;
    }
}
