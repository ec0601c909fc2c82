package com.selmelia.regional.search.model;

/**
 * The body of an enquiry, posted as JSON with the keys name, email, phone and message.
 */
public class EnquiryBody {
    private final String name;
    private final String email;
    private final String phone;
    private final String message;

    /**
     * Constructs a new EnquiryBody instance.
     */
    public EnquiryBody(String name, String email, String phone, String message) {
        this.name = name;
        this.email = email;
        this.phone = phone;
        this.message = message;
    }
}
