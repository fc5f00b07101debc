// Stands in for the country picker library's selection listener.
package listeners;

public interface CountryPickerListener {
    void onSelectCountry(String name, String code);
}
