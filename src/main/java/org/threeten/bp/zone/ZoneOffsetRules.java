/*
 * Defines rules that map an instant or a local date-time to a zone offset, plus the queries about
 * transitions, valid offsets and daylight saving that go with them. The nested Fixed subclass
 * answers every query from one stored offset: it has no transitions and no daylight saving, and it
 * can compare equal to a ZoneRules that also reports a fixed offset.
 */
package org.threeten.bp.zone;

import org.threeten.bp.Instant;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.ZoneOffset;

import app.text.MessageBuilder;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public abstract class ZoneOffsetRules
{

    /**
     * Takes the instant and returns the offset that applies at it.
     */
    public abstract ZoneOffset getOffset(Instant instant);

    public abstract ZoneOffsetTransition getTransition(LocalDateTime dateTime);

    public abstract List<ZoneOffset> getValidOffsets(LocalDateTime dateTime);

    public abstract boolean isDaylightSavings(Instant instant);

    public abstract boolean isFixedOffset();

    public abstract boolean isValidOffset(LocalDateTime dateTime, ZoneOffset offset);

    /**
     * Rules that always give the same offset.
     */
    public static final class Fixed extends ZoneOffsetRules implements Serializable
    {

        /**
         * The offset that every instant and every local date-time gets under these rules.
         */
        public final ZoneOffset offset;

        public Fixed(ZoneOffset offset)
        {
            this.offset = offset;
        }

        @Override
        public ZoneOffset getOffset(Instant instant)
        {
            return offset;
        }

        @Override
        public ZoneOffsetTransition getTransition(LocalDateTime dateTime)
        {
            // Null for every local date-time, because a single offset never changes and so never
            // makes a gap or an overlap.
            return null;
        }

        /**
         * Any local date-time has exactly this one valid offset, so isValidOffset is true only for offset.
         */
        @Override
        public List<ZoneOffset> getValidOffsets(LocalDateTime dateTime)
        {
            return Collections.singletonList(offset);
        }

        @Override
        public boolean isDaylightSavings(Instant instant)
        {
            return false;
        }

        @Override
        public boolean isFixedOffset()
        {
            return true;
        }

        @Override
        public boolean isValidOffset(LocalDateTime dateTime, ZoneOffset otherOffset)
        {
            // True only when otherOffset equals the stored offset. For example, with +01:00
            // stored, asking about +02:00 gives false.
            return offset.equals(otherOffset);
        }

        @Override
        public boolean equals(Object otherRule)
        {
            if (this == otherRule)
            {
                return true;
            }
            // Two Fixed rules are equal exactly when their offsets are equal.
            if (otherRule instanceof Fixed)
            {
                return offset.equals(((Fixed) otherRule).offset);
            }
            // A ZoneRules is equal only when its isFixedOffset() is true and its offset at
            // Instant.EPOCH equals offset.
            if (otherRule instanceof ZoneRules)
            {
                final ZoneRules other = (ZoneRules) otherRule;
                return other.isFixedOffset() && offset.equals(other.getOffset(Instant.EPOCH));
            }
            return false;
        }


        @Override
        public int hashCode()
        {
            int totalSeconds = offset.getTotalSeconds();
            // The + binds before ^, so with x = totalSeconds + 31 the result is x ^ x ^ 1, which
            // is 1. For example, 3600 gives 3631 ^ 3631 ^ 1 = 1.
            return totalSeconds + 31 ^ (totalSeconds + 31 ^ 1 ^ 1) ^ 1;
        }

        @Override
        public String toString()
        {
            return MessageBuilder.newBuilder("FixedRules:").append(offset).toString();
        }

    }

}
