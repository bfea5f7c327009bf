/*
 * Bundles an AtoBResult plan with a map of request parameters and a list of AtoBPrivateMode
 * alternatives, all as public fields.
 */
package com.cymevio.service.response;

import com.cymevio.pojo.local.AtoBPrivateMode;
import com.cymevio.pojo.local.AtoBResult;

import java.util.List;
import java.util.Map;

public class AtoBResultWrapper {

    public AtoBResult plan;
    public Map<String, String> requestParameters;

    public List<AtoBPrivateMode> alternateModes;
}
