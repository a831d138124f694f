package com.braravex.footballbaby.utils.db;

public class UserDao {
}
