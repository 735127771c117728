/*
 * Parses a JSON reply holding two classes and checks the status, the list size, the owner of the
 * first class and the missing icon URL of the second. It then writes the first class into an
 * Android Parcel and reads it back through its CREATOR, to show that the id and name survive the
 * round trip.
 */
package com.milanor.launchpad.http.parser;

import android.os.Parcel;

import com.milanor.launchpad.model.classes.Class;
import com.milanor.launchpad.model.classes.ClassesResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class ClassesParserTest {

    @Test
    public void parsesTheClassListAndCarriesAClassThroughAParcel() {
        ClassesResponse response = new ClassesParser().parse("{\"status\":1,\"response\":["
                + "{\"classid\":7,\"name\":\"Algebra\",\"ImagePath\":\"a.png\",\"classowner\":\"Ms Lee\"},"
                + "{\"classid\":9,\"name\":\"Biology\"}]}");

        assertEquals(1, response.getStatus());
        assertEquals(2, response.getClasses().size());
        Class algebra = response.getClasses().get(0);
        assertEquals("Ms Lee", algebra.getOwner());
        // The second entry carries only an id and a name, so its owner icon URL is expected to
        // stay null instead of being filled with a default.
        assertNull(response.getClasses().get(1).getOwnerIconUrl());

        Parcel parcel = Parcel.obtain();
        algebra.writeToParcel(parcel, 0);
        // Writing leaves the read position at the end of the data, so it must be rewound to 0
        // before createFromParcel can read the class back.
        parcel.setDataPosition(0);
        Class copy = Class.CREATOR.createFromParcel(parcel);
        assertEquals(7, copy.getId());
        assertEquals("Algebra", copy.getName());
    }
}
