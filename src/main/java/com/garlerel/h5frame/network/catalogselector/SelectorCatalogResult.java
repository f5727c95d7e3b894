/*
 * Carries the chosen catalog's name; the selector serialises a list of these to JSON as its
 * result.
 */
package com.garlerel.h5frame.network.catalogselector;

public class SelectorCatalogResult {
    private String directoryCategory;

    public String getDirectoryCategory() {
        return directoryCategory;
    }

    public void setDirectoryCategory(String directoryCategory) {
        this.directoryCategory = directoryCategory;
    }

    @Override
    public String toString() {
        return "SelectorCatalogResult{" +
                "directoryCategory='" + directoryCategory + '\'' +
                '}';
    }
}
