/*
 * Holds a signed-in user's name, UUID string, access token, optional client id and xuid, and
 * account type, all fixed at construction. It builds a session id string from the token and UUID,
 * and converts the user into an authlib GameProfile. AccountType maps lowercase names to its
 * constants.
 */
package app.core;

import com.mojang.authlib.GameProfile;
import com.mojang.util.UUIDTypeAdapter;

import java.util.Arrays;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

public class Session {
    private final String username;
    private final String uuid;
    private final String accessToken;
    private final Optional<String> clientId;
    private final Optional<String> xuid;
    private final AccountType accountType;

    public Session(String username, String uuid, String accessToken, Optional<String> clientId, Optional<String> xuid, AccountType accountType) {
        this.username = username;
        this.uuid = uuid;
        this.accessToken = accessToken;
        this.clientId = clientId;
        this.xuid = xuid;
        this.accountType = accountType;
    }

    /**
     * The result has the form "token:<accessToken>:<uuid>", so it includes the access token.
     */
    public String getSessionId() {
        return "token:" + this.accessToken + ":" + this.uuid;
    }

    public String getUuid() {
        return this.uuid;
    }

    public String getUsername() {
        return this.username;
    }

    public String getAccessToken() {
        return this.accessToken;
    }

    public Optional<String> getXuid() {
        return this.xuid;
    }

    public Optional<String> getClientId() {
        return this.clientId;
    }

    /**
     * When the UUID string cannot be parsed, the profile gets a null id but keeps the username, so
     * this never throws IllegalArgumentException.
     */
    public GameProfile toGameProfile() {
        try {
            UUID id = UUIDTypeAdapter.fromString(this.getUuid());
            return new GameProfile(id, this.getUsername());
        } catch (IllegalArgumentException e) {
            return new GameProfile(null, this.getUsername());
        }
    }

    public AccountType getAccountType() {
        return this.accountType;
    }

    public static enum AccountType {
        LEGACY("legacy"),
        MOJANG("mojang"),
        MSA("msa");

        /**
         * Keyed by each constant's lowercase name. Collectors.toMap would throw at class init if
         * two names matched.
         */
        private static final Map<String, AccountType> BY_NAME = Arrays.stream(values()).collect(Collectors.toMap((type) -> {
            return type.name;
        }, Function.identity()));
        private final String name;

        private AccountType(String name) {
            this.name = name;
        }

        @Nullable
        public static AccountType byName(String name) {
            // The input is lowercased with Locale.ROOT, so "MSA" finds MSA. Unknown names return
            // null, and a null name throws NullPointerException.
            return BY_NAME.get(name.toLowerCase(Locale.ROOT));
        }

        public String getName() {
            return this.name;
        }
    }
}
