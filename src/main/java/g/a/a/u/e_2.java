package g.a.a.u;

import org.threeten.bp.Instant;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.ZoneOffset;
import org.threeten.bp.zone.ZoneOffsetTransition;
import org.threeten.bp.zone.ZoneRules;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public abstract class e_2
{

    /**
     * Takes the instant and returns the offset that applies at it.
     */
    public abstract ZoneOffset a(Instant instant);

    public abstract ZoneOffsetTransition b(LocalDateTime dateTime);

    public abstract List<ZoneOffset> c(LocalDateTime dateTime);

    public abstract boolean d(Instant instant);

    public abstract boolean e();

    public abstract boolean f(LocalDateTime dateTime, ZoneOffset offset);

    /**
     * Rules that always give the same offset.
     */
    public static final class a_2 extends e_2 implements Serializable
    {

        /**
         * The one offset every query answers with. All overrides below ignore their argument.
         */
        public final ZoneOffset c_4;

        public a_2(ZoneOffset c_4)
        {
            this.c_4 = c_4;
        }

        @Override
        public ZoneOffset a(Instant instant)
        {
            return c_4;
        }

        /**
         * Always null for a fixed rule.
         */
        @Override
        public ZoneOffsetTransition b(LocalDateTime dateTime)
        {
            return null;
        }

        /**
         * Any local date-time has exactly this one valid offset, so f is true only for c_4.
         */
        @Override
        public List<ZoneOffset> c(LocalDateTime dateTime)
        {
            return Collections.singletonList(c_4);
        }

        @Override
        public boolean d(Instant instant)
        {
            return false;
        }

        @Override
        public boolean e()
        {
            return true;
        }

        @Override
        public boolean f(LocalDateTime dateTime, ZoneOffset offset)
        {
            return c_4.equals(offset);
        }

        @Override
        public boolean equals(Object otherRule)
        {
            if (this == otherRule)
            {
                return true;
            }
            if (otherRule instanceof e_2.a_2)
            {
                return c_4.equals(((e_2.a_2) otherRule).c_4);
            }
            // A ZoneRules is equal only when its isFixedOffset() is true and its offset at
            // Instant.EPOCH equals c_4.
            if (otherRule instanceof ZoneRules)
            {
                final ZoneRules other = (ZoneRules) otherRule;
                return other.isFixedOffset() && c_4.equals(other.getOffset(Instant.EPOCH));
            }
            return false;
        }


        @Override
        public int hashCode()
        {
            int d = c_4.getTotalSeconds();
            return d + 31 ^ (d + 31 ^ 1 ^ 1) ^ 1;
        }

        @Override
        public String toString()
        {
            return c.b.a.a.a_2.l("FixedRules:").append(c_4).toString();
        }

    }

}
