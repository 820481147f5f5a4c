package app.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.mojang.authlib.GameProfile;

import java.util.Optional;
import java.util.UUID;

import org.junit.jupiter.api.Test;

/** A login's profile: the undashed id is read through the profile library's id reader. */
class SessionTest {
    @Test
    void toGameProfileReadsUndashedIdAndToleratesBadOnes() {
        Session session = new Session("Alex", "0123456789abcdef0123456789abcdef", "token", Optional.empty(), Optional.empty(), Session.AccountType.MSA);
        GameProfile profile = session.toGameProfile();
        assertEquals(UUID.fromString("01234567-89ab-cdef-0123-456789abcdef"), profile.getId());
        assertEquals("Alex", profile.getName());

        Session broken = new Session("Steve", "not-an-id", "token", Optional.empty(), Optional.empty(), Session.AccountType.LEGACY);
        assertNull(broken.toGameProfile().getId());
        assertEquals("Steve", broken.toGameProfile().getName());
    }
}
