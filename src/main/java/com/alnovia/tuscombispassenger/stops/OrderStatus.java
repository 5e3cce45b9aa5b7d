package com.alnovia.tuscombispassenger.stops;

/**
 * Status a StopsItem can hold; nothing sets one yet.
 */
public enum OrderStatus {
}
