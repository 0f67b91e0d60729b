// Stand-in for the Indofun SDK (sign-in, billing and analytics), which no registry serves.
package com.indofun.android.model;

public class Account {
}
