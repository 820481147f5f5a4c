/*
 * Holds a name and a description that Gson maps under the keys "name" and "description". Both
 * fields are public and can be reassigned.
 */
package app.core;

import com.google.gson.annotations.SerializedName;

public class NamedDescription extends BaseResponse implements GsonSerializable {
  /**
   * 名称。
   */
  @SerializedName("name")
  public String name;
  /**
   * 描述。
   */
  @SerializedName("description")
  public String description;

  public NamedDescription(String name, String description) {
    this.name = name;
    this.description = description;
  }
}
