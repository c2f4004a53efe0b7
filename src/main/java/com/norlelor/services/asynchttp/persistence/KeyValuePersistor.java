package com.norlelor.services.asynchttp.persistence;

/***
 * Key Value Persistence.
 */
public interface KeyValuePersistor {

    /***
     * Save a value for a key, overwriting the current one if there.
     *
     * @param key
     * @param value
     */
    public void put(String key, String value);

    /***
     * Load value from key.
     *
     * @param key
     * @return the value
     */
    public String get(String key);

    /***
     * Does this key exist?
     *
     * @param key
     * @return true if the key has a value
     */
    public boolean has(String key);

    /***
     * Delete all data
     *
     */
    public void clear();
}
