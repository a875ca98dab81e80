package g.a.a.u;

import app.text.MessageBuilder;

import g.a.a.n;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public abstract class e_2
{

    /**
     * Takes the e_2 value and returns the offset that applies at it.
     */
    public abstract n a(g.a.a.e_2 instant);

    public abstract c_2 b(g.a.a.g_2 dateTime);

    public abstract List<n> c(g.a.a.g_2 dateTime);

    public abstract boolean d(g.a.a.e_2 instant);

    public abstract boolean e();

    public abstract boolean f(g.a.a.g_2 dateTime, n offset);

    /**
     * Rules that always give the same offset.
     */
    public static final class a_2 extends e_2 implements Serializable
    {

        /**
         * The one offset every query answers with. All overrides below ignore their argument.
         */
        public final n c_4;

        public a_2(n c_4)
        {
            this.c_4 = c_4;
        }

        @Override
        public n a(g.a.a.e_2 instant)
        {
            return c_4;
        }

        /**
         * Always null for a fixed rule.
         */
        @Override
        public c_2 b(g.a.a.g_2 dateTime)
        {
            return null;
        }

        /**
         * Any local date-time has exactly this one valid offset, so f is true only for c_4.
         */
        @Override
        public List<n> c(g.a.a.g_2 dateTime)
        {
            return Collections.singletonList(c_4);
        }

        @Override
        public boolean d(g.a.a.e_2 instant)
        {
            return false;
        }

        @Override
        public boolean e()
        {
            return true;
        }

        @Override
        public boolean f(g.a.a.g_2 dateTime, n offset)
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
            // A g.a.a.u.a_2 is equal only when its e() is true and its offset at g.a.a.e_2.e
            // equals c_4.
            if (otherRule instanceof g.a.a.u.a_2)
            {
                final g.a.a.u.a_2 other = (g.a.a.u.a_2) otherRule;
                return other.e() && c_4.equals(other.a(g.a.a.e_2.e));
            }
            return false;
        }


        @Override
        public int hashCode()
        {
            int d = c_4.d;
            return d + 31 ^ (d + 31 ^ 1 ^ 1) ^ 1;
        }

        @Override
        public String toString()
        {
            return MessageBuilder.newBuilder("FixedRules:").append(c_4).toString();
        }

    }

}
