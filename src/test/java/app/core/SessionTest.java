package app.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Optional;

import org.junit.jupiter.api.Test;

/** A login's profile: an id the profile library cannot read leaves the profile without one. */
class SessionTest {
    @Test
    void toGameProfileToleratesABadId() {
        Session broken = new Session("Steve", "not-an-id", "token", Optional.empty(), Optional.empty(), Session.AccountType.LEGACY);
        assertNull(broken.toGameProfile().getId());
        assertEquals("Steve", broken.toGameProfile().getName());
    }
}
