/*
 * An unchecked exception carrying an optional message and an optional SecurityException as its
 * cause, exposed through overridden getMessage and getCause rather than the superclass fields.
 */
package dralalio.launcher.item_info;

public final class SetWorkProfileQuietModeException extends RuntimeException {
    public final Throwable cause;
    public final String message;

    public SetWorkProfileQuietModeException() {
        // Mask 3 sets both bits, so this form has a null message and a null cause.
        this(3, null, null);
    }

    // Bits of i mark arguments that fall back to null
    public SetWorkProfileQuietModeException(int i, String str, SecurityException securityException) {
        // Mask 1 drops only the message and keeps the given cause.
        str = (i & 1) != 0 ? null : str;
        securityException = (i & 2) != 0 ? null : securityException;
        this.message = str;
        this.cause = securityException;
    }

    @Override
    public final Throwable getCause() {
        return this.cause;
    }

    @Override
    public final String getMessage() {
        return this.message;
    }
}
