package com.ralvalor.flow.network_connection_card_view;

import pd.MvpView;

import we.CardScreenListener;

/**
 * Drives a card offering one action, chosen by setActionType.
 */
public interface NetworkConnectionCardPresenter extends MvpView<CardScreenListener> {
    boolean isAvailable();

    void performAction();

    void setActionType(NetworkConnectionCardView.CardType type);

    void refresh();
}
