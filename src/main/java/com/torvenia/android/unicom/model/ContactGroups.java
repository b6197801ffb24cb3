/*
 * Groups contact, key-value and customer arrays in public fields, each null until assigned.
 */
package com.torvenia.android.unicom.model;

public final class ContactGroups {

    public ContactInfo[] contacts;

    public ContactInfo[] backupContacts;

	public KeyValue[] primary;

	public KeyValue[] secondary;

    public CustomerInfo[] customers;

    public CustomerInfo[] backupCustomers;

}
