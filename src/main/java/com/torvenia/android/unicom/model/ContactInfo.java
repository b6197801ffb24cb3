package com.torvenia.android.unicom.model;

/**
 * Plain contact record. Fields not given to a constructor stay null.
 */
public final class ContactInfo {

	private String name;
	private String address;
	private String phone;
	private String email;
	private String code;

	public ContactInfo (){
	}

	/**
	 * name and code are left null by this constructor and must be set separately.
	 */
	public ContactInfo(String address, String phone, String email) {
		this.address = address;
		this.phone = phone;
		this.email = email;
	}

	/**
	 * @return the name
	 */
	public final String getName() {
		return name;
	}

	/**
	 * @param name the name to set
	 */
	public final void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the code
	 */
	public final String getCode() {
		return code;
	}

	/**
	 * @param code the code to set
	 */
	public final void setCode(String code) {
		this.code = code;
	}

	/**
	 * @return the address
	 */
	public final String getAddress() {
		return address;
	}

	/**
	 * @param address the address to set
	 */
	public final void setAddress(String address) {
		this.address = address;
	}

	/**
	 * @return the phone
	 */
	public final String getPhone() {
		return phone;
	}

	/**
	 * @param phone the phone to set
	 */
	public final void setPhone(String phone) {
		this.phone = phone;
	}

	/**
	 * @return the email
	 */
	public final String getEmail() {
		return email;
	}

	/**
	 * @param email the email to set
	 */
	public final void setEmail(String email) {
		this.email = email;
	}
}
