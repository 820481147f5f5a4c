/*
 * Tracks free tickets for one position and type, between 0 and the type's maximum. Using or
 * refunding a ticket changes the count by one and then runs the change callback. The count is
 * stored XOR-masked with a static random salt; readFreeTickets and writeFreeTickets convert
 * between stored and real values. The codec writes the real count, so saved data does not depend
 * on the salt. Equality and hashing use the position only.
 */
package app.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Objects;
import java.util.concurrent.ThreadLocalRandom;

public class TicketDispenser {
   private final BlockPos pos;
   private final Target2 type;
   // Stored XOR-masked with a per-run salt
   private int freeTickets = (int)(0 ^ randomSalt);
   private final Runnable onChange;
   /**
    * A new salt is drawn each run. XOR with the int count and a cast back to int keeps the low 32
    * bits, so a write followed by a read returns the original value.
    */
   private static final long randomSalt = ThreadLocalRandom.current().nextLong();

   public static Codec<TicketDispenser> codec(Runnable callback) {
      return RecordCodecBuilder.create((instance) -> {
    	  RecordCodecBuilder<TicketDispenser, Runnable> callbackField = RecordCodecBuilder.point(callback);
          // The callback is injected with point rather than read from data. A missing
          // "free_tickets" value decodes as 0.
          return instance.group(BlockPos.CODEC.fieldOf("pos").forGetter((ml) -> ml.pos), Registries.DISPENSER_TYPE.codec().fieldOf("type").forGetter((ml) -> ml.type), Codec.INT.fieldOf("free_tickets").orElse(0).forGetter((ml) -> readFreeTickets(ml)), callbackField).apply(instance, TicketDispenser::new);
      });
   }

   private TicketDispenser(BlockPos pos, Target2 type, int freeTickets, Runnable onChange) {
      this.pos = pos.immutable();
      this.type = type;
      writeFreeTickets(this, freeTickets);
      this.onChange = onChange;
   }

   public TicketDispenser(BlockPos blockPos, Target2 type, Runnable onChange) {
      // A newly placed dispenser starts full, at the type's maximum.
      this(blockPos, type, type.getMaxTickets(), onChange);
   }

   @Deprecated
   @VisibleForDebug
   public int getFreeTickets() {
      return readFreeTickets(this);
   }

   protected boolean useTicket() {
      if (readFreeTickets(this) <= 0) {
         return false;
      } else {
         writeFreeTickets(this, readFreeTickets(this) - 1);
         // The callback runs only when the count actually changes.
         this.onChange.run();
         return true;
      }
   }

   protected boolean refundTicket() {
      // A refund at or above the maximum is refused and the callback does not run.
      if (readFreeTickets(this) >= this.type.getMaxTickets()) {
         return false;
      } else {
         writeFreeTickets(this, readFreeTickets(this) + 1);
         this.onChange.run();
         return true;
      }
   }

   public boolean hasFreeTickets() {
      return readFreeTickets(this) > 0;
   }

   public boolean isNotFull() {
      // Uses inequality, so a decoded count above the maximum also counts as not full.
      return readFreeTickets(this) != this.type.getMaxTickets();
   }

   public BlockPos getPos() {
      return this.pos;
   }

   public Target2 getType() {
      return this.type;
   }

   @Override
   public boolean equals(Object object) {
      if (this == object) {
         return true;
      } else if (object != null && this.getClass() == object.getClass()) {
         // Type is ignored: two dispensers at the same position are equal even if their types
         // differ.
         return Objects.equals(this.pos, ((TicketDispenser) object).pos);
      } else {
         return false;
      }
   }

   @Override
   public int hashCode() {
      return this.pos.hashCode();
   }

   public static int readFreeTickets(TicketDispenser ml) {
      return (int)(ml.freeTickets ^ randomSalt);
   }

   public static void writeFreeTickets(TicketDispenser ml, int value) {
      ml.freeTickets = (int)(value ^ randomSalt);
   }
}
