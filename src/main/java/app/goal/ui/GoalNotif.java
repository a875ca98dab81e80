/*
 * Holds a read-only subset of Goal's fields: id, text, date, description, the repeating switch,
 * the scheduled hour and minute, and optional repeat days. Like Goal, it is a Parcelable whose
 * writeToParcel and GoalNotifCreator.createFromParcel must agree on field order, and its equals
 * and hashCode cover all seven fields. All fields are final, so changing a value means building a
 * new instance, though the shared repeatDays list can still be changed through its reference.
 */
package app.goal.ui;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Objects;

import kotlin.Pair;

public final class GoalNotif implements Parcelable {
    /**
     * Android looks this field up by name when reading a GoalNotif from a Parcel.
     */
    public static final Parcelable.Creator CREATOR = new GoalNotifCreator();

    public final int goalId;

    @NotNull public final String text;
    @NotNull public final String date;
    @NotNull public final String description;

    public final boolean repeatingOn;

    @NotNull public final Pair<Integer, Integer> scheduleHourMin;
    /**
     * Null stays distinct from an empty list, both in equals and in the Parcel form.
     */
    @Nullable public final ArrayList<Integer> repeatDays;

    public GoalNotif(int goalId, @NonNull String text, @NonNull String date, @NonNull String description, boolean repeatingOn, @NonNull Pair<Integer, Integer> scheduleHourMin, @Nullable ArrayList<Integer> repeatDays) {
        this.goalId = goalId;
        this.text = text;
        this.date = date;
        this.description = description;
        this.repeatingOn = repeatingOn;
        this.scheduleHourMin = scheduleHourMin;
        this.repeatDays = repeatDays;
    }

    @Override
    public String toString() {
        return "GoalNotif(id=" + this.goalId + ", text=" + this.text + ", date=" + this.date + ", description=" + this.description + ", repeatingOn=" + this.repeatingOn + ", scheduleHourMin=" + this.scheduleHourMin + ", repeatDays=" + this.repeatDays + ")";
    }

    @Override
    public int hashCode() {
        // Uses the same 31-based mix over the seven fields that equals compares, so equal notifs
        // hash alike; null references add 0.
        int result = this.goalId;
        result = result * 31 + (this.text != null?this.text.hashCode():0);
        result = result * 31 + (this.date != null?this.date.hashCode():0);
        result = result * 31 + (this.description != null?this.description.hashCode():0);
        result = result * 31 + (this.repeatingOn?1:0);
        result = result * 31 + (this.scheduleHourMin != null?this.scheduleHourMin.hashCode():0);
        result = result * 31 + (this.repeatDays != null?this.repeatDays.hashCode():0);
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        // The same reference is equal at once; otherwise the argument must be a GoalNotif and all
        // seven fields must match, with null matching null.
        if(this != obj) {
            if(obj instanceof GoalNotif) {
                GoalNotif other = (GoalNotif)obj;
                if(this.goalId == other.goalId && Objects.equals(this.text, other.text) && Objects.equals(this.date, other.date) && Objects.equals(this.description, other.description) && this.repeatingOn == other.repeatingOn && Objects.equals(this.scheduleHourMin, other.scheduleHourMin) && Objects.equals(this.repeatDays, other.repeatDays)) {
                    return true;
                }
            }

            return false;
        }

        return true;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel parcel, int flags) {
        // This order is the format read back by GoalNotifCreator; it differs from Goal's order, so
        // a parcel written by one class cannot be read by the other's creator.
        parcel.writeInt(this.goalId);
        parcel.writeString(this.text);
        parcel.writeString(this.date);
        parcel.writeString(this.description);
        parcel.writeInt(this.repeatingOn?1:0);
        // The pair is written through Java serialization, and the reader casts it back to Pair.
        parcel.writeSerializable(this.scheduleHourMin);
        ArrayList<Integer> days = this.repeatDays;
        // Writes presence flag 1, then the size, then each day, or a lone 0 for null; for example,
        // [5] writes 1, 1, 5.
        if(days != null) {
            parcel.writeInt(1);
            parcel.writeInt(days.size());
            for (Integer day : days) {
                parcel.writeInt(day);
            }
        } else {
            parcel.writeInt(0);
        }

    }

    public static final class GoalNotifCreator implements Creator {
        @NonNull
        @Override
        public Object createFromParcel(@NonNull Parcel in) {
            int goalId = in.readInt();
            String text = in.readString();
            String date = in.readString();
            String description = in.readString();
            boolean repeatingOn = in.readInt() != 0;
            Pair scheduleHourMin = (Pair)in.readSerializable();
            ArrayList<Integer> repeatDays;
            // Reads the size and the days only after a non-zero presence flag, mirroring
            // writeToParcel.
            if(in.readInt() != 0) {
                int size = in.readInt();
                repeatDays = new ArrayList<>(size);
                for (int index = 0; index < size; index++) {
                    repeatDays.add(in.readInt());
                }
            } else {
                repeatDays = null;
            }

            return new GoalNotif(goalId, text, date, description, repeatingOn, scheduleHourMin, repeatDays);
        }

        @NonNull
        @Override
        public Object[] newArray(int size) {
            return new GoalNotif[size];
        }
    }
}
