/*
 * Gson target that maps the "calculationMethods" JSON array to a list, which stays null when that
 * key is absent.
 */
package net.drasato.mbcramadan.data.models.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import net.drasato.mbcramadan.data.models.CalculationMethod;

public class CalculationMethodsResponse {

    @SerializedName("calculationMethods")
    @Expose
    private List<CalculationMethod> calculationMethods = null;

    public List<CalculationMethod> getCalculationMethods() {
        return calculationMethods;
    }

}
