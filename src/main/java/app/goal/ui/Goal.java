/*
 * Holds one goal's editable state (text, date, description, progress, several switches, a
 * scheduled hour and minute, and optional repeat days) so it can be written to and rebuilt from an
 * Android Parcel. copy builds new instances field by field under a bit mask. equals and hashCode
 * cover all fourteen fields, so two goals match only when every value matches. writeToParcel and
 * GoalCreator.createFromParcel must handle the same fields in the same order, because the parcel
 * carries no field names. Every field except goalId is public and mutable, so holders can change a
 * goal in place.
 */
package app.goal.ui;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Objects;

import kotlin.Pair;

public final class Goal implements Parcelable {
    /**
     * Android looks up this static field by name to rebuild Goals from a Parcel; being a raw
     * Creator, its createFromParcel returns Object.
     */
    public static final Parcelable.Creator CREATOR = new GoalCreator();

    /**
     * The only field fixed after construction; copy can still give the new goal a different id
     * when bit 1 of the mask is clear.
     */
    public final int goalId;

    @NonNull public String text;
    @NonNull public String date;
    @NonNull public String description;

    public boolean completed;
    public int progressionPercent;
    public int goalSize;

    public boolean notificationOn;
    public boolean progressbarOn;
    public boolean untilCompleteOn;
    public boolean scheduleOn;
    public boolean repeatingOn;

    @NonNull public Pair<Integer, Integer> scheduleHourMin;
    /**
     * May be null, and the Parcel form keeps null distinct from an empty list through a presence
     * flag.
     */
    @Nullable public ArrayList<Integer> repeatDays;

    public Goal(int goalId, @NonNull String text, @NonNull String date, @NonNull String description, boolean completed, int progressionPercent,
                int goalSize, boolean notificationOn, boolean progressbarOn, boolean untilCompleteOn, boolean scheduleOn, boolean repeatingOn,
                @NonNull Pair<Integer, Integer> scheduleHourMin, @Nullable ArrayList<Integer> repeatDays) {
        this.goalId = goalId;
        this.text = text;
        this.date = date;
        this.description = description;
        this.completed = completed;
        this.progressionPercent = progressionPercent;
        this.goalSize = goalSize;
        this.notificationOn = notificationOn;
        this.progressbarOn = progressbarOn;
        this.untilCompleteOn = untilCompleteOn;
        this.scheduleOn = scheduleOn;
        this.repeatingOn = repeatingOn;
        this.scheduleHourMin = scheduleHourMin;
        this.repeatDays = repeatDays;
    }

    /**
     * Each mask bit picks one field in constructor order, from 1 for goalId up to 8192 for
     * repeatDays. When a bit is set the field comes from goal; when it is clear, the primitive
     * fields keep the matching argument and the five reference fields become null. For example
     * mask 16383 (all fourteen bits) reproduces goal, while mask 16382 keeps goal's values but
     * takes goalId from the argument. goal is read only for set bits, so with mask 0 it is never
     * dereferenced.
     */
    @NonNull
    public static Goal copy(Goal goal, int goalId, String text, String date, String description,
                            boolean completed, int progressionPercent, int goalSize, boolean notificationOn,
                            boolean progressbarOn, boolean untilCompleteOn, boolean scheduleOn, boolean repeatingOn,
                            Pair<Integer, Integer> scheduleHourMin, ArrayList<Integer> repeatDays, int mask) {
        // text, date, description, scheduleHourMin and repeatDays are only taken from the goal
        if ((mask & 1) != 0) {
            goalId = goal.goalId;
        }

        if ((mask & 2) != 0) {
            text = goal.text;
        } else {
            text = null;
        }

        if ((mask & 4) != 0) {
            date = goal.date;
        } else {
            date = null;
        }

        if ((mask & 8) != 0) {
            description = goal.description;
        } else {
            description = null;
        }

        if ((mask & 16) != 0) {
            completed = goal.completed;
        }

        if ((mask & 32) != 0) {
            progressionPercent = goal.progressionPercent;
        }

        if ((mask & 64) != 0) {
            goalSize = goal.goalSize;
        }

        if ((mask & 128) != 0) {
            notificationOn = goal.notificationOn;
        }

        if ((mask & 256) != 0) {
            progressbarOn = goal.progressbarOn;
        }

        if ((mask & 512) != 0) {
            untilCompleteOn = goal.untilCompleteOn;
        }

        if ((mask & 1024) != 0) {
            scheduleOn = goal.scheduleOn;
        }

        if ((mask & 2048) != 0) {
            repeatingOn = goal.repeatingOn;
        }

        if ((mask & 4096) != 0) {
            scheduleHourMin = goal.scheduleHourMin;
        } else {
            scheduleHourMin = null;
        }

        if ((mask & 8192) != 0) {
            repeatDays = goal.repeatDays;
        } else {
            repeatDays = null;
        }

        return new Goal(goalId, text, date, description,
                completed, progressionPercent, goalSize, notificationOn,
                progressbarOn, untilCompleteOn, scheduleOn, repeatingOn,
                scheduleHourMin, repeatDays);
    }

    /**
     * A copy with every field taken from this goal (mask 16383).
     */
    @NonNull
    public Goal copy() {
        // The copy shares the same repeatDays list and scheduleHourMin pair with this goal rather
        // than duplicating them, so changing the list through one goal shows in the other.
        return copy(this, goalId, text, date, description, completed, progressionPercent, goalSize, notificationOn,
                progressbarOn, untilCompleteOn, scheduleOn, repeatingOn, scheduleHourMin, repeatDays, 16383);
    }


    @Override
    public int describeContents() {
        // Zero flags, since the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        // The same reference returns true at once; null and any non-Goal fail the instanceof test
        // and fall through to false.
        if (this != obj) {
            if (obj instanceof Goal) {
                Goal other = (Goal) obj;
                // Reference fields go through Objects.equals, so two nulls count as equal even
                // though the fields are annotated non-null; repeatDays is compared element by
                // element, as ArrayList equality does.
                if (this.goalId == other.goalId && Objects.equals(this.text, other.text) && Objects.equals(this.date, other.date) && Objects.equals(this.description, other.description) && this.completed == other.completed && this.progressionPercent == other.progressionPercent && this.goalSize == other.goalSize && this.notificationOn == other.notificationOn && this.progressbarOn == other.progressbarOn && this.untilCompleteOn == other.untilCompleteOn && this.scheduleOn == other.scheduleOn && this.repeatingOn == other.repeatingOn && Objects.equals(this.scheduleHourMin, other.scheduleHourMin) && Objects.equals(this.repeatDays, other.repeatDays)) {
                    return true;
                }
            }

            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Mixes the same fourteen fields that equals compares, so equal goals always hash alike;
        // null references add 0, each step multiplies by 31, and int overflow simply wraps.
        int result = this.goalId;
        result = result * 31 + (this.text != null ? this.text.hashCode() : 0);
        result = result * 31 + (this.date != null ? this.date.hashCode() : 0);
        result = result * 31 + (this.description != null ? this.description.hashCode() : 0);
        result = result * 31 + (this.completed ? 1 : 0);
        result = result * 31 + this.progressionPercent;
        result = result * 31 + this.goalSize;
        result = result * 31 + (this.notificationOn ? 1 : 0);
        result = result * 31 + (this.progressbarOn ? 1 : 0);
        result = result * 31 + (this.untilCompleteOn ? 1 : 0);
        result = result * 31 + (this.scheduleOn ? 1 : 0);
        result = result * 31 + (this.repeatingOn ? 1 : 0);
        result = result * 31 + (this.scheduleHourMin != null ? this.scheduleHourMin.hashCode() : 0);
        result = result * 31 + (this.repeatDays != null ? this.repeatDays.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Goal(id=" + this.goalId + ", text=" + this.text + ", date=" + this.date + ", description=" + this.description + ", completed=" + this.completed + ", progressionPercent=" + this.progressionPercent + ", goalSize=" + this.goalSize + ", notificationOn=" + this.notificationOn + ", progressbarOn=" + this.progressbarOn + ", untilCompleteOn=" + this.untilCompleteOn + ", scheduleOn=" + this.scheduleOn + ", repeatingOn=" + this.repeatingOn + ", scheduleHourMin=" + this.scheduleHourMin + ", repeatDays=" + this.repeatDays + ")";
    }

    @Override
    public void writeToParcel(@NonNull Parcel parcel, int flags) {
        // This write order is the format itself: createFromParcel reads exactly this sequence, so
        // adding, removing or reordering a field must change both sides together.
        parcel.writeInt(this.goalId);
        parcel.writeString(this.text);
        parcel.writeString(this.date);
        parcel.writeString(this.description);
        // Booleans are written as ints, 1 or 0; the reader turns any non-zero value back into
        // true.
        parcel.writeInt(this.completed?1:0);
        parcel.writeInt(this.progressionPercent);
        parcel.writeInt(this.goalSize);
        parcel.writeInt(this.notificationOn?1:0);
        parcel.writeInt(this.progressbarOn?1:0);
        parcel.writeInt(this.untilCompleteOn?1:0);
        parcel.writeInt(this.scheduleOn?1:0);
        parcel.writeInt(this.repeatingOn?1:0);
        // kotlin.Pair is Serializable, so the whole pair goes through Java serialization; the
        // reader casts it back without checking element types.
        parcel.writeSerializable(this.scheduleHourMin);
        ArrayList<Integer> days = this.repeatDays;
        // A leading 1 or 0 marks whether the list exists, so null and empty survive as different
        // values; for example, days [1, 3] write 1, 2, 1, 3, and null writes just 0.
        if(days != null) {
            parcel.writeInt(1);
            parcel.writeInt(days.size());
            for (Integer day : days) {
                // Each Integer is unboxed here, so a null element throws NullPointerException.
                parcel.writeInt(day);
            }
        } else {
            parcel.writeInt(0);
        }

    }

    /**
     * Rebuilds a Goal by reading values in exactly the order writeToParcel wrote them.
     */
    public static final class GoalCreator implements Creator {
        @NonNull
        @Override
        public Object createFromParcel(@NonNull Parcel in) {
            int goalId = in.readInt();
            String text = in.readString();
            String date = in.readString();
            String description = in.readString();
            boolean completed = in.readInt() != 0;
            int progressionPercent = in.readInt();
            int goalSize = in.readInt();
            boolean notificationOn = in.readInt() != 0;
            boolean progressbarOn = in.readInt() != 0;
            boolean untilCompleteOn = in.readInt() != 0;
            boolean scheduleOn = in.readInt() != 0;
            boolean repeatingOn = in.readInt() != 0;
            Pair scheduleHourMin = (Pair)in.readSerializable();
            ArrayList<Integer> repeatDays;
            // The size and the days are read only after a non-zero presence flag, and the list is
            // pre-sized to that count.
            if(in.readInt() != 0) {
                int size = in.readInt();
                repeatDays = new ArrayList<>(size);
                for (int index = 0; index < size; index++) {
                    repeatDays.add(in.readInt());
                }
            } else {
                repeatDays = null;
            }

            return new Goal(goalId, text, date, description,
                    completed, progressionPercent, goalSize,
                    notificationOn, progressbarOn, untilCompleteOn, scheduleOn,
                    repeatingOn, scheduleHourMin, repeatDays);
        }

        @NonNull
        @Override
        public Object[] newArray(int size) {
            // Returns an array of the requested length with empty slots, as the Parcelable.Creator
            // contract requires.
            return new Goal[size];
        }
    }
}
