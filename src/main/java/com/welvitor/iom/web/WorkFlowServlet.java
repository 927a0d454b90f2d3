/*
 * Renders chart images from counts that the caller passes as request parameters. service picks a
 * map from id to display name, plus a localized axis title, according to QryType. It then draws a
 * 3D bar, 3D pie or line chart according to showType and writes it as a JPEG sized by size_w and
 * size_h. The counts come from Total and the numbered Id/Num pairs. The draw methods only turn ids
 * into labels through the map. Because service is overridden, HttpServlet does not dispatch
 * requests to doGet or doPost; those two only write a fixed HTML page when called.
 */
package com.welvitor.iom.web;

import com.zterc.uos.UOSException;
import com.zterc.uos.i18nproduct.I18NResource;
import com.welvitor.iom.datacommon.ToolQuery;

import java.awt.Color;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;

import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.general.DefaultPieDataset;

/**
 * 生成柱图、饼形图和线形图的Servlet
 * 
 */
public class WorkFlowServlet extends HttpServlet {
    private static final String CONTENT_TYPE = "text/html; charset=GBK";
    /**
     * Set from the session at the start of each service call. The draw methods read it afterwards
     * to localize axis labels.
     */
    private static String langCode = null;

    /**
     * Initilizes the servlet.
     * 
     * @throws ServletException
     */
    public void init() throws ServletException {}

    /**
     * 执行查询并按指定类型输出图片.
     * 
     * @param request
     *            HTTP请求
     * @param response
     *            HTTP响应
     * @throws ServletException
     * @throws IOException
     */
    public void service(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        // Starts empty, so a QryType that matches no branch (for example "5") leaves the map empty
        // and the title blank.
        HashMap map = new HashMap();
        String title = "";
        String sizeH = request.getParameter("size_h");
        String sizeW = request.getParameter("size_w");

        langCode = (String) request.getSession().getAttribute("language_code");
        try {
            ToolQuery query = new ToolQuery();
            // Each QryType is tested in a separate if. Since the compared values all differ, at
            // most one branch runs.
            if (request.getParameter("QryType").equals("0")) {
                map = query.qryDomainTableHm("UOS_TACHE", "ID", "TACHE_NAME");
                title = I18NResource.getResource("order.tache", langCode);
            }

            if (request.getParameter("QryType").equals("1")) {
                map = query.qryDomainTableHm("WO_WORK_ORDER_TYPE",
                        "WORK_ORDER_TYPE", "WORK_ORDER_TYPE_NAME");
                title = I18NResource.getResource("order.query_type", langCode);
            }

            if (request.getParameter("QryType").equals("2")) {
                map = query.qryDomainTableHm("WO_WORK_ORDER_STATE",
                        "WORK_ORDER_STATE", "WORK_ORDER_STATE_NAME");
                title = I18NResource.getResource("order.state", langCode);
            }

            if (request.getParameter("QryType").equals("3")) {
                // QryType 3 does not query anything. It builds a fixed three-entry map keyed Y, A
                // and N, so the Id parameters must carry those letters to get labels.
                map.put("Y", I18NResource
                        .getResource("order.overtime_order", langCode));
                map.put("A", I18NResource
                        .getResource("order.alert_order", langCode));
                map.put("N", I18NResource
                        .getResource("order.normal_order", langCode));
                title = I18NResource.getResource("order.processCircs",
                        langCode);
            }

            if (request.getParameter("QryType").equals("4")) {
                map = query.qryDomainTableHm("UOS_RETURN_REASON", "ID",
                        "RETURN_REASON_NAME");
                title = I18NResource.getResource("order.returnReason",
                        langCode);
            }

            if (request.getParameter("QryType").equals("10")) {
                map = query.qryDomainTableHm("UOS_ORG", "ORG_ID", "ORG_NAME");
                title = I18NResource.getResource("order.org", langCode);
            }
        } catch (UOSException e) {
            throw new ServletException(e.getMessage());
        }

        // The content type is set before any chart is drawn. If showType is not 0, 1 or 2, the
        // response keeps type image/jpeg with no image written.
        response.setContentType("image/jpeg");
        if (request.getParameter("showType").equals("0")) {
            JFreeChart chart = drawColumn(request, map, title);
            chart.setBackgroundPaint(Color.white);
            // Quality 1.0 is the highest JPEG quality. Width and height are parsed from size_w and
            // size_h, so a non-numeric value throws NumberFormatException.
            ChartUtilities.writeChartAsJPEG(response.getOutputStream(), 1.0f,
                    chart, Integer.valueOf(sizeW).intValue(), Integer.valueOf(
                            sizeH).intValue(), null);
        }

        if (request.getParameter("showType").equals("1")) {
            JFreeChart chart = drawPie(request, map);
            chart.setBackgroundPaint(Color.white);
            ChartUtilities.writeChartAsJPEG(response.getOutputStream(), 1.0f,
                    chart, Integer.valueOf(sizeW).intValue(), Integer.valueOf(
                            sizeH).intValue(), null);
        }

        if (request.getParameter("showType").equals("2")) {
            // The line chart gets no map: its category labels are the raw Id values.
            JFreeChart chart = drawLine(request);
            chart.setBackgroundPaint(Color.white);
            ChartUtilities.writeChartAsJPEG(response.getOutputStream(), 1.0f,
                    chart, Integer.valueOf(sizeW).intValue(), Integer.valueOf(
                            sizeH).intValue(), null);
        }
    }

    /**
     * 画柱行图
     * 
     * @param request
     *            HTTP请求
     * 
     */
    private JFreeChart drawColumn(ServletRequest request, HashMap map,
            String title) {
        // Total sets how many numbered pairs are read. For example, Total=2 reads Id0, Num0, Id1
        // and Num1.
        Long total = Long.valueOf(request.getParameter("Total"));
        String id, num, name;
        DefaultCategoryDataset dataset = new DefaultCategoryDataset();

        for (int i = 0; i < total.longValue(); i++) {
            id = request.getParameter(new StringBuffer().append("Id").append(i)
                    .toString());
            num = request.getParameter(new StringBuffer().append("Num").append(
                    i).toString());
            name = (String) (map.get(id));

            // All bars share the single empty series key and are categorized by mapped name. A
            // repeated name replaces the earlier value rather than adding to it. Example: Id0=7,
            // Num0=3 with the map entry 7 to "X" gives a bar X of height 3.
            dataset.setValue(Long.valueOf(num), "", name);
        }

        // The chart itself has no title; the query title labels the category axis. Legend,
        // tooltips and URLs are turned off.
        JFreeChart chart = ChartFactory.createBarChart3D(null, title,
                I18NResource.getResource("order.count/sheet", langCode),
                dataset, PlotOrientation.VERTICAL, false, false, false);

        return chart;
    }

    /**
     * 画饼形图
     * 
     * @param request
     *            HTTP请求
     * 
     */
    private JFreeChart drawPie(ServletRequest request, HashMap map) {
        Long total = Long.valueOf(request.getParameter("Total"));
        String id, num;
        DefaultPieDataset dataset = new DefaultPieDataset();

        for (int i = 0; i < total.longValue(); i++) {
            id = request.getParameter(new StringBuffer().append("Id").append(i)
                    .toString());
            num = request.getParameter(new StringBuffer().append("Num").append(
                    i).toString());
            // Each slice is keyed by the mapped name, so two ids that map to the same name end up
            // as one slice holding the later count.
            dataset.setValue((String) (map.get(id)), Long.valueOf(num));
        }

        // Unlike the bar and line charts, the pie shows a legend, which names each slice.
        JFreeChart chart = ChartFactory.createPieChart3D(null, dataset, true,
                false, false);

        return chart;
    }

    /**
     * 画线形图
     * 
     * @param request
     *            HTTP请求
     * 
     */
    private JFreeChart drawLine(ServletRequest request) {
        Long total = Long.valueOf(request.getParameter("Total"));
        String id, num;
        DefaultCategoryDataset dataset = new DefaultCategoryDataset();

        for (int i = 0; i < total.longValue(); i++) {
            id = request.getParameter(new StringBuffer().append("Id").append(i)
                    .toString());
            num = request.getParameter(new StringBuffer().append("Num").append(
                    i).toString());
            dataset.setValue(Long.valueOf(num), "", id);
        }

        // Category axis uses the localized time label and value axis the localized count label;
        // legend, tooltips and URLs are off.
        JFreeChart chart = ChartFactory.createLineChart(null, I18NResource
                .getResource("order.time", langCode), I18NResource.getResource(
                "order.count/sheet", langCode), dataset,
                PlotOrientation.VERTICAL, false, false, false);

        return chart;
    }

    /**
     * Handles the HTTP GET method.
     * 
     * @param request
     *            HTTP请求
     * @param response
     *            HTTP响应
     * @throws ServletException
     * @throws IOException
     */
    public void doGet(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        // Set the content type first
        response.setContentType(CONTENT_TYPE);

        // Writes a fixed page that only echoes the HTTP method; no chart is produced here.
        PrintWriter out = response.getWriter();

        out.println("<html>");
        out.println("<head><title>WorkFlowServlet</title></head>");
        out.println("<body bgcolor=\"#ffffff\">");
        out.println(new StringBuffer()
                .append("<p>The servlet has received a ")
                .append(request.getMethod()).append(". This is the reply.</p>")
                .toString());
        out.println("</body></html>");
        out.close();

    }

    /**
     * Handles the HTTP POST method.
     * 
     * @param request
     *            HTTP请求
     * @param response
     *            HTTP响应
     * @throws ServletException
     * @throws IOException
     */
    public void doPost(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        // POST gets the same fixed page as GET.
        doGet(request, response);
    }

    public void destroy() {}
}
