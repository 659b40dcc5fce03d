package com.melremex.prep;

/**
 * provides functionality to deliver data in PRePble input to PRePble
 **/
public class InputServlet extends PRePServlet{
}
