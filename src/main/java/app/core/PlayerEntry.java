/*
 * Mutable Gson-mapped player record with a name, a UUID kept as a plain string, and operator,
 * accepted and online flags. Each field is bound to the JSON key of the same name through
 * SerializedName.
 */
package app.core;

import com.google.gson.annotations.SerializedName;

public class PlayerEntry extends BaseResponse implements GsonSerializable {
   @SerializedName("name")
   private String name;
   @SerializedName("uuid")
   private String uuid;
   @SerializedName("operator")
   private boolean operator;
   @SerializedName("accepted")
   private boolean accepted;
   @SerializedName("online")
   private boolean online;

   public String getName() {
      return this.name;
   }

   public void setName(String name) {
      this.name = name;
   }

   public String getUuid() {
      return this.uuid;
   }

   public void setUuid(String uuid) {
      this.uuid = uuid;
   }

   public boolean isOperator() {
      return this.operator;
   }

   public void setOperator(boolean operator) {
      this.operator = operator;
   }

   public boolean isAccepted() {
      return this.accepted;
   }

   public void setAccepted(boolean accepted) {
      this.accepted = accepted;
   }

   public boolean isOnline() {
      return this.online;
   }

   public void setOnline(boolean online) {
      this.online = online;
   }
}
