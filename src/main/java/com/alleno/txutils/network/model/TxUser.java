package com.alleno.txutils.network.model;

import java.io.Serializable;

/**
 * Base type of the app's user; SessionManager stores and loads any subclass as JSON.
 */
public class TxUser implements Serializable {
}
