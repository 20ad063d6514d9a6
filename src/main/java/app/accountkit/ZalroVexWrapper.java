/*
 * Single start hook, called last by `AppStartup` with the base config.
 */
package app.accountkit;

import config.AppConfig;

public interface ZalroVexWrapper {
    void start(AppConfig baseConfig);
}
