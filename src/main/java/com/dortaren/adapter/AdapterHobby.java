package com.dortaren.adapter;

/** Declared by the profile screen (its adapterhobby), which never builds it. */
public class AdapterHobby {
}
