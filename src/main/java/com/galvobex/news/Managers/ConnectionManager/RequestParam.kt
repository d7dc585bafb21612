/*
 * A string-to-string map whose extra put overloads store Int, Boolean, Float and Double values as
 * their toString text, so every stored value is a String.
 */
package com.galvobex.news.Managers.ConnectionManager

class RequestParam: HashMap<String, String>() {
    override fun remove(key: String): String? {
        return super.remove(key)
    }

    fun put(key: String, value: Int) {
        super.put(key, value.toString())
    }

    fun put(key: String, value: Boolean) {
        super.put(key, value.toString())
    }

    fun put(key: String, value: Float) {
        super.put(key, value.toString())
    }

    fun put(key: String, value: Double) {
        super.put(key, value.toString())
    }
}
