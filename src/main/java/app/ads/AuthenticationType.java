package app.ads;

public enum AuthenticationType {

    APPLE,
    FACEBOOK,
    GOOGLE,
    MWM
}
