/*
 * Turns any exception thrown by a controller assignable to BaseController into a ResultModel
 * response. handler first captures the request URI and the request parameters as JSON, then tests
 * the exception type in a fixed order and picks the response message for that type. Validation
 * exceptions take their messages from binding results or constraint violations. Only exceptions
 * that match none of the listed types are also written to KQ_ERROR_LOG through ExceptionLogMapper.
 */
package com.tallera.exception;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.tallera.beans.ResultModel;
import com.tallera.beans.State;
import com.tallera.exception.mapper.ExceptionLogMapper;
import com.tallera.persistence.BaseController;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;
import javax.validation.ConstraintViolation;
import javax.validation.ConstraintViolationException;

import org.apache.http.conn.HttpHostConnectException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.support.DefaultMessageSourceResolvable;
import org.springframework.util.StringUtils;
import org.springframework.validation.BindException;
import org.springframework.web.bind.MethodArgumentNotValidException;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestControllerAdvice;

/**
 * 异常集中处理，更好的使业务逻辑与异常处理剥离开 返回的结果信息形式要与接口文档一致
 * 
 */
@RestControllerAdvice(assignableTypes = BaseController.class)
public class ExceptionHandlerAdvice extends BaseController {

	private final static Logger log = LoggerFactory.getLogger(ExceptionHandlerAdvice.class);
	/**
	 * Used only in the fallback branch, to persist exceptions of unlisted types.
	 */
	private final ExceptionLogMapper exceptionLogMapper;

	public ExceptionHandlerAdvice(ExceptionLogMapper exceptionLogMapper) {
		this.exceptionLogMapper = exceptionLogMapper;
	}

	/**
	 * 通用属性异常处理，所有异常都不带错误码
	 * 
	 * @param e
	 * @return
	 */
	@ResponseBody
	@ExceptionHandler(Exception.class)
	public ResultModel handler(HttpServletRequest request, Exception e) {
		String url = request.getRequestURI();
		// Parameters are serialized before the branches, so every log line can include them; this
		// is an empty string if serialization fails.
		String params = getParameterString(request);

		if (e instanceof HttpHostConnectException) {
			log.info("异常信息 URL {}  参数 {} 异常 {}", url, params, e.getMessage());
			// error is the inherited BaseController helper that wraps the message in a
			// ResultModel.
			return error(e.getMessage());
		}
		if (e instanceof ParameterException) {
			log.info("异常信息 URL {}  参数 {} 异常 {}", url, params, e.getMessage());
			// An empty or null message falls back to the name of State.ERROR; the exception's
			// status field is not read here.
			return new ResultModel(StringUtils.isEmpty(e.getMessage()) ? State.ERROR.getName() : e.getMessage(),
					State.ERROR);
		}
		if (e instanceof NullPointerException) {
			log.info("异常信息 URL {}  参数 {} 异常 {}", url, params, e);
			return error(e.getMessage());
		}
		// This is tested before BindException, so all its field messages are used, even on Spring
		// versions where it extends BindException.
		if (e instanceof MethodArgumentNotValidException) {
			log.info("异常信息 URL {}  参数 {} 异常 {}", url, params, e);
			MethodArgumentNotValidException me = (MethodArgumentNotValidException) e;
			// The field messages are joined with no separator, so "a required" and "b too long"
			// become "a requiredb too long".
			String message = me.getBindingResult().getFieldErrors().stream()
					.map(DefaultMessageSourceResolvable::getDefaultMessage).collect(Collectors.joining());
			return error(message);
		}
		if (e instanceof BindException) {
			log.info("异常信息 URL {}  参数 {} 异常 {}", url, params, e);
			BindException me = (BindException) e;
			// Only the first field error's message is used.
			String message = me.getBindingResult().getFieldError().getDefaultMessage();
			return error(message);
		}
		if (e instanceof ConstraintViolationException) {
			log.info("异常信息 URL {}  参数 {} 异常 {}", url, params, e);
			ConstraintViolationException me = (ConstraintViolationException) e;
			// Only one violation message is kept; because it comes from a set, which one depends
			// on the set's iteration order.
			String message = me.getConstraintViolations().stream().map(ConstraintViolation::getMessage).limit(1)
					.collect(Collectors.joining());

			return error(message);
		}
		log.info("异常信息 URL {}  参数 {} 异常 {}", url, params, e);
		try {
			// The id is a random UUID with its dashes removed, giving 32 hex characters. The
			// mapper receives the message, the request parameters as JSON, and e.toString().
			exceptionLogMapper.logError(UUID.randomUUID().toString().replaceAll("-", ""), e.getMessage(), params,
					e.toString());
		} catch (Exception exception) {
			// A failed insert is only logged, so the client still gets the error response below.
			log.error("异常信息入库 KQ_ERROR_LOG 失败！");
			log.error(exception.getMessage(), exception);
		}
		return error(e.getMessage());
	}

	private String getParameterString(HttpServletRequest request) {
		Map<String, String> map = getParameterStringMap(request);
		ObjectMapper objectMapper = new ObjectMapper();
		String jsonStr = "";
		try {
			// Turns the flattened map into a JSON object string, such as {"a":"1,2"}.
			jsonStr = objectMapper.writeValueAsString(map);
		} catch (JsonProcessingException e) {
			// 序列化失败时返回空串
		}
		return jsonStr;
	}

	/**
	 * 
	 * 方法用途: 解析并且存放请求参数<br>
	 * 实现步骤: <br>
	 * 
	 * @param request
	 * @return
	 */
	private static Map<String, String> getParameterStringMap(HttpServletRequest request) {
		// 参数Map
		Map<String, String[]> properties = request.getParameterMap();
		// 返回值Map
		Map<String, String> returnMap = new HashMap<>(10);
		String name = "";
		String value = "";
		// Flattens each parameter to a single string: a null array gives "", several values are
		// joined with commas, and one value is used as is.
		for (Map.Entry<String, String[]> entry : properties.entrySet()) {
			name = entry.getKey();
			String[] values = entry.getValue();
			if (null == values) {
				value = "";
			} else if (values.length > 1) {
				value = "";
				for (String s : values) {
					value += s + ",";
				}
				// Drops the trailing comma, so values ["1","2"] build "1,2," and become "1,2".
				value = value.substring(0, value.length() - 1);
			} else {
				value = values[0];
			}
			returnMap.put(name, value);
		}
		return returnMap;
	}
}
