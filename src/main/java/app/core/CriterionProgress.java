/*
 * Tracks whether one criterion is obtained as a nullable date: null means not obtained, grant
 * stamps the current time and revoke clears it. The state goes to a network buffer as a presence
 * flag plus an optional date, and to JSON as a formatted string or JSON null; parse reads that
 * string back.
 */
package app.core;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSyntaxException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.annotation.Nullable;

public class CriterionProgress {
	/**
	 * toJson and parse share this one pattern, so text written by one is read by the other with
	 * the same fields and time zone offset.
	 */
	private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z");
	@Nullable
	private Date obtainedDate;

	public boolean isObtained() {
		return this.obtainedDate != null;
	}

	public void grant() {
		this.obtainedDate = new Date();
	}

	public void revoke() {
		this.obtainedDate = null;
	}

	@Nullable
	public Date getObtainedDate() {
		return this.obtainedDate;
	}

	@Override
	public String toString() {
		return "CriterionProgress{obtained=" + (this.obtainedDate == null ? "false" : this.obtainedDate) + "}";
	}

	/**
	 * read takes the boolean first and reads a date only when it is true, so both methods must
	 * keep this order.
	 */
	public void write(FriendlyByteBuf buffer) {
		buffer.writeBoolean(this.obtainedDate != null);
		if (this.obtainedDate != null) {
			buffer.writeDate(this.obtainedDate);
		}

	}

	public JsonElement toJson() {
		return this.obtainedDate != null ? new JsonPrimitive(DATE_FORMAT.format(this.obtainedDate)) : JsonNull.INSTANCE;
	}

	public static CriterionProgress read(FriendlyByteBuf buffer) {
		CriterionProgress progress = new CriterionProgress();
		if (buffer.readBoolean()) {
			progress.obtainedDate = buffer.readDate();
		}

		return progress;
	}

	public static CriterionProgress parse(String text) {
		CriterionProgress progress = new CriterionProgress();

		try {
			progress.obtainedDate = DATE_FORMAT.parse(text);
			return progress;
		} catch (ParseException exception) {
			throw new JsonSyntaxException("Invalid datetime: " + text, exception);
		}
	}
}
