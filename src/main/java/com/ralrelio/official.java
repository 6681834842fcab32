package com.ralrelio;

public class official {
}
