package appinfo;

import app.torrelio.TorreLio;

public final class AppNameProviderFactory {

    /**
     * @return creates and returns application name source
     * */
    public final AppNameSource createProvider(){
        // Each call builds a new provider with its own cached name.
        return new AppNameProvider(TorreLio.sharedContext());
    }
}
