package com.selmelia.regional.people;

import com.selmelia.regional.common.PreconditionUtils;
import com.selmelia.regional.people.internal.RegisterBody;

/**
 * Interface for implementations of RegisterInfo classes.
 */
public interface RegisterInfo {

    /**
     * The builder class
     */
    class Builder {
        /**
         * All fields start null. Setters accept any value, and checks run only in build().
         */
        private String username;
        private String password;
        private String firstName;
        private String lastName;
        private String birthDate;
        private String email;
        private String phone;


        /**
         * Returns the username
         */
        public String getUsername() {
            return this.username;
        }

        /**
         * Sets the username
         */
        public Builder setUsername(String username) {
            // Each setter returns this so that calls can be chained.
            this.username = username;
            return this;
        }

        /**
         * Returns the password
         */
        public String getPassword() {
            return this.password;
        }

        /**
         * Sets the password
         */
        public Builder setPassword(String password) {
            this.password = password;
            return this;
        }

        /**
         * Returns the first name
         */
        public String getFirstName() {
            return this.firstName;
        }

        /**
         * Sets the first name
         */
        public Builder setFirstName(String firstName) {
            this.firstName = firstName;
            return this;
        }

        /**
         * Returns the last name
         */
        public String getLastName() {
            return this.lastName;
        }

        /**
         * Sets the last name
         */
        public Builder setLastName(String lastName) {
            this.lastName = lastName;
            return this;
        }

        /**
         * Returns the birth date
         */
        public String getBirthDate() {
            return this.birthDate;
        }

        /**
         * Sets the birth date
         */
        public Builder setBirthDate(String birthDate) {
            this.birthDate = birthDate;
            return this;
        }

        /**
         * Returns the email
         */
        public String getEmail() {
            return this.email;
        }

        /**
         * Sets the email
         */
        public Builder setEmail(String email) {
            this.email = email;
            return this;
        }

        /**
         * Returns the phone
         */
        public String getPhone() {
            return this.phone;
        }

        /**
         * Sets the phone
         */
        public Builder setPhone(String phone) {
            this.phone = phone;
            return this;
        }

        /**
         * Builds the Registration body
         */
        public RegisterInfo build() {
            // Only username, password, firstName and lastName are checked. birthDate, email and
            // phone pass through as set, possibly null.
            PreconditionUtils.checkNotBlank(this.username, "username must not be null");
            PreconditionUtils.checkNotBlank(this.password, "password must not be null");
            PreconditionUtils.checkNotBlank(this.firstName, "firstName must not be null");
            PreconditionUtils.checkNotBlank(this.lastName, "lastName must not be null");

            // RegisterBody copies the current values, so later setter calls on this builder do not
            // change the returned body.
            return new RegisterBody(this);
        }
    }

}
