package org.threeten.bp.zone;

/**
 * Exception for this package. Both constructors only forward the message and the optional cause to
 * DateTimeException.
 */
public class ZoneOffsetRulesException extends org.threeten.bp.DateTimeException
{

    /**
     * Constructs a new exception with the specified message.
     *
     * @param message - the message to use for this exception
     */
    public ZoneOffsetRulesException(String message)
    {
        super(message);
    }

    /**
     * Constructs a new exception with the specified message and cause.
     *
     * @param message - the message to use for this exception
     * @param cause   - the cause of the exception
     */
    public ZoneOffsetRulesException(String message, Throwable cause)
    {
        super(message, cause);
    }

}
