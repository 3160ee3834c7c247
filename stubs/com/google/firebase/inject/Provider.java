// Stand-in for Firebase's com.google.firebase.inject.Provider (the real library is not available).
package com.google.firebase.inject;

public interface Provider<T> {
    T get();
}
