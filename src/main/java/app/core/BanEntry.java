/*
 * Holds one ban record for a key of type T: creation time, source, an optional expiry and a
 * reason. It reads and writes these as the JSON fields "created", "source", "expires" and
 * "reason". Both constructors replace missing values with defaults: the current time, "(Unknown)"
 * and "Banned by an operator." Only expires can end up null. isEmpty reports a ban whose expiry
 * has passed.
 */
package app.core;

import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.annotation.Nullable;

public abstract class BanEntry<T> extends NullableHolder<T> {
   public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z");
   public static final String FOREVER = "forever";
   protected final Date created;
   protected final String source;
   @Nullable
   protected final Date expires;
   protected final String reason;

   public BanEntry(T login, @Nullable Date creation, @Nullable String source, @Nullable Date expiry, @Nullable String info) {
      super(login);
      this.created = creation == null ? new Date() : creation;
      this.source = source == null ? "(Unknown)" : source;
      this.expires = expiry;
      this.reason = info == null ? "Banned by an operator." : info;
   }

   protected BanEntry(T login, JsonObject json) {
      super(login);
      Date date;
      try {
         // A "created" string that fails to parse falls back to the current time instead of
         // aborting the load.
         date = json.has("created") ? DATE_FORMAT.parse(json.get("created").getAsString()) : new Date();
      } catch (ParseException e) {
         date = new Date();
      }

      this.created = date;
      this.source = json.has("source") ? json.get("source").getAsString() : "(Unknown)";

      Date date2;
      try {
         // The string "forever", which writeJson stores for a ban with no expiry, does not match
         // DATE_FORMAT and lands here as null, so a permanent ban keeps its null expiry across a
         // save and load.
         date2 = json.has("expires") ? DATE_FORMAT.parse(json.get("expires").getAsString()) : null;
      } catch (ParseException e) {
         date2 = null;
      }

      this.expires = date2;
      this.reason = json.has("reason") ? json.get("reason").getAsString() : "Banned by an operator.";
   }

   public Date getCreated() {
      return this.created;
   }

   public String getSource() {
      return this.source;
   }

   @Nullable
   public Date getExpires() {
      return this.expires;
   }

   public String getReason() {
      return this.reason;
   }

   public abstract Component getDisplayName();

   @Override
   public boolean isEmpty() {
      // True only when an expiry exists and is already in the past; a null expiry never lapses.
      return this.expires != null && this.expires.before(new Date());
   }

   @Override
   protected void writeJson(JsonObject json) {
      json.addProperty("created", DATE_FORMAT.format(this.created));
      json.addProperty("source", this.source);
      json.addProperty("expires", this.expires == null ? "forever" : DATE_FORMAT.format(this.expires));
      json.addProperty("reason", this.reason);
   }
}
