package com.alnovia.tuscombispassenger.utils;

/**
 * Callback that hands a request's result back to its caller.
 */
public interface DeliveryBoy<T> {
    /**
     * Called with the loaded result; AddFavouriteCompaniesActivity replaces its list with it.
     */
    void deliver(T data);
}
