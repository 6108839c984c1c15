package com.garrotor.android.core.model;

import java.io.Serializable;

/**
 * Purchases of a customer, as UserView.onCustomerInfoLoaded receives them.
 */
public class CustomerPurchasedBrainTreeInfo implements Serializable {
}
