/*
 * Contract for the network card logic: availability, the card action, switching action type and
 * refresh, bound to a CardScreenListener.
 */
package com.ralvalor.flow.network_connection_card_view;

import mvp.MvpView;

import networkcard.CardScreenListener;

public interface NetworkConnectionCardPresenter extends MvpView<CardScreenListener> {
    boolean isAvailable();

    void performAction();

    void setActionType(NetworkConnectionCardView.CardType type);

    void refresh();
}
