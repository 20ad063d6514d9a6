package app.ads;

import kotlin.jvm.internal.Intrinsics;

public final class AuthError {

    public enum ErrorType {

        SynchronizationPatchManifestExtraction("SynchronizationPatchManifestExtraction"),
        CustomScreenFailed("CustomScreenFailed"),
        OnBoardingFailed("OnBoardingFailed");

        private final String label;

        ErrorType(String label) { this.label = label; }
    }

    private final ErrorType type;

    private final String message;

    public AuthError(ErrorType type, String message) {
        Intrinsics.checkNotNullParameter(type, "type");
        Intrinsics.checkNotNullParameter(message, "message");
        this.type = type;
        this.message = message;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AuthError)) {
            return false;
        }
        AuthError other =
                (AuthError) o;
        if (type != other.type) {
            return false;
        }
        if (!Intrinsics.areEqual(message, other.message)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return type.hashCode() * 31 + message.hashCode();
    }

    @Override
    public String toString() {
        ErrorType errorType = type;
        String message = this.message;
        return "Error(type=" + errorType + ", message=" + message + ")";
    }


}
