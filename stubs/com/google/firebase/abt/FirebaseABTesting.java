// Stand-in for Firebase A/B Testing's FirebaseABTesting (the real library is not available):
// an empty class, only used as a field type.
package com.google.firebase.abt;

public class FirebaseABTesting {
}
