package com.selmelia.regional.people.internal;

import com.selmelia.regional.people.RegisterInfo;

/**
 * Holds registration body data
 */
public class RegisterBody implements RegisterInfo {
    private final String username;
    private final String password;
    private final String firstName;
    private final String lastName;
    private final String birthDate;
    private final String email;
    private final String phone;


    /**
     * Constructs a new RegisterBody instance.
     *
     * @param builder builder which contains all the data
     */
    public RegisterBody(Builder builder) {
        // Values are copied once and are not validated here, because Builder.build() runs the
        // checks. Later changes to the builder do not affect this body.
        this.username = builder.getUsername();
        this.password = builder.getPassword();
        this.firstName = builder.getFirstName();
        this.lastName = builder.getLastName();
        this.birthDate = builder.getBirthDate();
        this.email = builder.getEmail();
        this.phone = builder.getPhone();
    }

}
