/*
 * Wraps a value with a tick count that is kept XORed with a key drawn at random when the class
 * loads, so the raw field never holds the plain count; every read and write goes through decodeTtl
 * and encodeTtl. Callers decrement the count each step and check isExpired, and a count equal to
 * the no-TTL sentinel means the value never counts down. The codec writes the decoded count only
 * when one is set and falls back to a default on read.
 */
package app.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;
import java.util.concurrent.ThreadLocalRandom;

public class ExpiringValue<T> {
  private final T value;
  /**
   * Instance initializers run after the static block, so ttlKey already holds its random value
   * here and this field decodes to 0 until the constructor overwrites it.
   */
  private long encodedTtl = 0L ^ ttlKey;
  private static final long ttlKey;
  public static volatile long ttlSeed;
  public static volatile long noTtlSentinel;
  public static volatile long defaultTtlKey;
  public static volatile long ttlBase;
  public static volatile long ttlOffset;
  public static volatile long ttlFactor = 5697924824022692112L;

  public ExpiringValue(T value, long ttl) {
    this.value = value;
    encodeTtl(this, ttl);
  }

  public void decrementTtl() {
    // A value with no TTL keeps the sentinel, so decrementing it would turn it into an ordinary
    // count.
    if (this.hasTtl()) {
      encodeTtl(this, decodeTtl(this) - 1L);
    }
  }

  public static <T> ExpiringValue<T> of(T value) {
    return new ExpiringValue<>(value, ttlSeed ^ 0xADBBC2A5954E98CEL);
  }

  public static <T> ExpiringValue<T> withTtl(T value, long ttl) {
    return new ExpiringValue<>(value, ttl);
  }

  public long getTtl() {
    return decodeTtl(this);
  }

  public T getValue() {
    return this.value;
  }

  public boolean isExpired() {
    // A count of 0 or below is expired; for example, a count of 1 becomes 0 after one decrementTtl
    // call and is then expired.
    return decodeTtl(this) <= 0L;
  }

  @Override
  public String toString() {
    return this.value + (this.hasTtl() ? " (ttl: " + decodeTtl(this) + ")" : "");
  }


  @Marker15
  public boolean hasTtl() {
    return decodeTtl(this) != (noTtlSentinel ^ 0x18D0F90D7ABD3258L);
  }

  public static <T> Codec<ExpiringValue<T>> codec(Codec<T> valueCodec) {
    return RecordCodecBuilder.create(instance -> instance.group(
          valueCodec.fieldOf("value").forGetter(expiring -> expiring.value),
          Codec.LONG.optionalFieldOf("ttl").forGetter(expiring -> expiring.hasTtl() ? Optional.of(decodeTtl(expiring)) : Optional.empty())
        )
                                    .apply(instance, (value, ttl) -> new ExpiringValue<>(value, ttl.orElse(defaultTtlKey ^ 0x961203597D52F3F5L))));
  }

  /**
   * The key changes on every run, so encoded values are only meaningful inside this JVM; the codec
   * stores the decoded count for that reason.
   */
  public static long decodeTtl(ExpiringValue expiring) {
    return expiring.encodedTtl ^ ttlKey;
  }

  public static void encodeTtl(ExpiringValue expiring, long ttl) {
    expiring.encodedTtl = ttl ^ ttlKey;
  }

  static {
    ttlOffset = -398529153530127482L;
    ttlBase = 8411274452286626347L;
    defaultTtlKey = ttlBase ^ 0x9D57252A2E71D621L;
    noTtlSentinel = ttlOffset ^ 0x9D57252A2E71D621L;
    ttlSeed = ttlFactor ^ 0x9D57252A2E71D621L;
    // Assigned last, after all the other statics have been derived from their constants.
    ttlKey = ThreadLocalRandom.current().nextLong();
  }
}
